/*
 * Submits the courier details and proof images for a return to the aftersales repository, joining
 * the voucher list into one comma-separated string. Success and error reach an EvidenceSubmitView
 * as onSuccess and onFailure.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class EvidenceSubmitPresenter extends WeakHolder<EvidenceSubmitView> {

    public EvidenceSubmitPresenter(EvidenceSubmitView t) {
        super(t);
    }

    public void submit(String returnCode, String expressageCom, String expressageNo, String senderName,
                       String senderPhone, String senderAddress, List<String> vouchers) {
        AftersalesRepository.getInstance().addLogistics(returnCode, expressageCom, expressageNo, senderName, senderPhone,
                senderAddress, joinStrings(vouchers), new ResponseObserver<String>() {
                    // onResponse ignores the body, so any response that reaches it counts as
                    // success.
                    @Override
                    protected void onResponse(ApiResponse<String> response) {
                        get().onSuccess();
                    }

                    // The base handler runs first, then the view is told the submission failed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        get().onFailure();
                    }
                });
    }


    /**
     * 集合转字符串
     */
    private String joinStrings(List<String> list) {
        // A null or empty voucher list becomes an empty string, so the request gets an empty value
        // instead of null.
        if (list == null || list.size() < 1) {
            return "";
        }
        String sp = "";
        // The trailing comma is trimmed after the loop: ["x","y","z"] builds "x,y,z," and returns
        // "x,y,z".
        for (int i = 0; i < list.size(); i++) {
            sp += list.get(i) + ",";
        }
        return sp.substring(0, sp.length() - 1);
    }

}
