/*
 * Listener interface delivering an agent qualification result, a list of addresses, and a refresh
 * signal.
 */
package com.jalvolor.mine.callback;

import com.jalvolor.mine.bean.AgentQualificationOut;
import com.jalvolor.taipulibrary.bean.AddrBean;

import java.util.ArrayList;

public interface AgentCallback {

    void onQualification(AgentQualificationOut agentQualificationOut);

    void onAddresses(ArrayList<AddrBean> addrBeans);

    void onRefresh();
}
