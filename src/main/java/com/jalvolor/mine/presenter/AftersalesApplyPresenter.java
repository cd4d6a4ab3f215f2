/*
 * Drives the two-step return-and-refund request for an order, passing form values to the
 * aftersales repository singleton and reporting back to an AftersalesApplyView. apply sends the
 * order, item and recorder values and hands the resulting bean to the view before signalling
 * result type 0. submitApply sends the return details and signals result type 1 when a response
 * arrives. Before it is sent, the voucher list is flattened into one comma-separated string. No
 * state is kept in the presenter between the two calls.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AftersalesApplyBean;
import com.jalvolor.mine.bean.AftersalesIn;
import com.jalvolor.mine.network.AftersalesRepository;
import com.jalvolor.taipulibrary.base.ApiResponse;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.network.ResponseObserver;

import java.util.List;

public class AftersalesApplyPresenter extends WeakHolder<AftersalesApplyView> {

    public AftersalesApplyPresenter(AftersalesApplyView t) {
        super(t);
    }

    //申请退货退款
    public void apply(String orderCode, String budgetItemCode, String recorder) {
        AftersalesRepository.getInstance().applyAftersales(orderCode, budgetItemCode, recorder
                , new ResponseObserver<AftersalesApplyBean>() {
                    // The bean reaches showApplyResult before onSubmitResult(0) is called, so the
                    // view already holds the result when it reacts to the type.
                    @Override
                    protected void onData(AftersalesApplyBean applyBean) {
                        get().showApplyResult(applyBean);
                        get().onSubmitResult(0);
                    }

                    @Override
                    protected void showMessage(String content) {
                        super.showMessage(content);

                    }
                });
    }

    //提交退货订单信息
    public void submitApply(String refundCode, String returnCode, String returnProvince, String returnCity, String phone, List<String> vouchers
            , List<AftersalesIn> aftersaleProductsLists) {
        AftersalesRepository.getInstance().submitAftersales(refundCode, returnCode, returnProvince
                , returnCity, phone, joinStrings(vouchers), aftersaleProductsLists
                , new ResponseObserver() {
                    // This observer is raw, so no bean is parsed. onResponse ignores the body and
                    // only signals type 1.
                    @Override
                    protected void onResponse(ApiResponse response) {
                        get().onSubmitResult(1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }


    /**
     * 集合转字符串
     */
    private String joinStrings(List<String> list) {
        // Null and empty lists both give an empty string, never null.
        if (list == null || list.size() < 1) {
            return "";
        }
        String sp = "";
        // Each element is followed by a comma, and the last comma is cut off afterwards: ["a","b"]
        // builds "a,b," and returns "a,b". A null element appears as the text null.
        for (int i = 0; i < list.size(); i++) {
            sp += list.get(i) + ",";
        }
        return sp.substring(0, sp.length() - 1);
    }
}
