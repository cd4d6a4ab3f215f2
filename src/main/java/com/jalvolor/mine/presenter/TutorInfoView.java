/*
 * Receives the tutor information bean to display.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.TutorInfoBean;

public interface TutorInfoView {

    void showTutorInfo(TutorInfoBean tutorInfoBean);
}
