/*
 * Listener for agent withdrawal: receives withdrawal data, a success result, or a message to show
 * as toast or dialog.
 */
package com.jalvolor.mine.callback;

import com.jalvolor.mine.bean.AgentWithdrawBean;
import com.jalvolor.mine.bean.AgentWithdrawSucc;

public interface AgentWithdrawCallback {

    void onAgentWithdraw(AgentWithdrawBean agentWithdrawBean);

    void onAgentWithdrawSucc(AgentWithdrawSucc agentWithdrawSucc);

    void onToast(String msg);

    void onDialog(String title, String msg);
}
