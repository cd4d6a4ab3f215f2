/*
 * Receives the identity verification result bean.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.taipulibrary.bean.VerifyBean;

public interface VerifyView {

    void showVerify(VerifyBean verify);
}
