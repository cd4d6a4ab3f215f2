/*
 * Submits and loads a person's agent qualification through the member repository, and fetches
 * address options by code and type, reporting to an AgentCallback. A successful submit triggers
 * onRefresh rather than returning data, while a load passes the stored qualification to
 * onQualification. Failures on submit and on load are toasted and not forwarded. The address
 * lookup overrides only the data path.
 */
package com.jalvolor.mine.presenter;

import com.jalvolor.mine.bean.AgentQualificationOut;
import com.jalvolor.mine.callback.AgentCallback;
import com.jalvolor.mine.network.MemberRepository;
import com.jalvolor.taipulibrary.api.ApiRequests;
import com.jalvolor.taipulibrary.base.WeakHolder;
import com.jalvolor.taipulibrary.bean.AddrBean;
import com.jalvolor.taipulibrary.network.ResponseObserver;
import com.jalvolor.taipulibrary.util.ToastUtil;

import java.util.ArrayList;

public class QualificationPresenter extends WeakHolder<AgentCallback> {

    public QualificationPresenter(AgentCallback t) {
        super(t);
    }

    /**
     * 个人代理资格认证
     */
  public   void submitQualification(AgentQualificationOut agentQualificationOut)
  {
      // The response body is ignored; on data the callback is simply asked to refresh.
      MemberRepository.getInstance().submitAgentQualification(agentQualificationOut, new ResponseObserver<Object>() {
          @Override
          protected void onData(Object s) {
              super.onData(s);
              get().onRefresh();
          }

          @Override
          protected void onFailure(String code, String msg) {
              super.onFailure(code, msg);
              ToastUtil.show(msg);
          }
      });
  }
    /**
     * 获取代理人认证信息
     */
    public   void loadQualification()
    {
        MemberRepository.getInstance().getAgentQualification(new ResponseObserver<AgentQualificationOut>() {
            @Override
            protected void onData(AgentQualificationOut agentQualificationOut) {
                super.onData(agentQualificationOut);
                get().onQualification(agentQualificationOut);
            }

            // The failure message is shown only as a toast, and the callback is not told.
            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtil.show(msg);
            }
        });
    }



    /**
     * 加载地址信息
     */
      public void loadAddress(String code,String type)
      {
          // The code and type go to the shared address request as given. The resulting list is
          // passed on unchanged, and errors produce no callback.
          ApiRequests.getInstance().getAddrInfo(code, type, new ResponseObserver<ArrayList<AddrBean>>() {
              @Override
              protected void onData(ArrayList<AddrBean> addrBeans) {
                  super.onData(addrBeans);
                  get().onAddresses(addrBeans);
              }
          });

      }
}
