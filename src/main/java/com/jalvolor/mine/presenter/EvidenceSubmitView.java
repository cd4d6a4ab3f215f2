/*
 * Outcome callbacks for submitting return logistics and proof images.
 */
package com.jalvolor.mine.presenter;

public interface EvidenceSubmitView {

    void onSuccess();

    void onFailure();
}
