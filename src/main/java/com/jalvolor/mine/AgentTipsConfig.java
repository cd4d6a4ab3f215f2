/*
 * Holds the preference key for the hide-agent-tips flag.
 */
package com.jalvolor.mine;

public class AgentTipsConfig {
    public  static final  String hideAgentAuthTipsKey = "hide_agent_auth_tips";
}
