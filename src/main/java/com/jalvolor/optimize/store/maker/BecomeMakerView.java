/*
 * Implemented by the page that needs the reply after BecomeMakerPresenter.becomeMaker succeeds
 * with data.
 */
package com.jalvolor.optimize.store.maker;

import com.jalvolor.store.bean.BecomeMakerRespBean;

/**
 * 成为会员页面：申请提交成功后收到新的登录信息和导师信息
 */
public interface BecomeMakerView {
    void onBecomeMakerSuccess(BecomeMakerRespBean respData);
}
