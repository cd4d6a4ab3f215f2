/*
 * Callbacks for AftersalesApplyPresenter: the apply result bean, then a step type (0 after apply,
 * 1 after submit).
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesApplyBean;

public interface AftersalesApplyView {

    void showApplyResult(AftersalesApplyBean applyBean);

    void onSubmitResult(int type);
}
