/*
 * Wraps one AgentCompanyBean, held by reference exactly as passed in, so it travels as a single
 * event object; toString embeds the bean's own string form.
 */
package com.galdetor.mobile.am.ordersubmit.event;

import com.galdetor.mobile.am.ordersubmit.bean.AgentCompanyBean;

public class AgentCompanyEvent {
    private AgentCompanyBean agentCompanyBean;

    public AgentCompanyEvent(AgentCompanyBean agentCompanyBean) {
        this.agentCompanyBean = agentCompanyBean;
    }

    public AgentCompanyBean getAgentCompanyBean() {
        return agentCompanyBean;
    }

    @Override
    public String toString() {
        return "AgentCompanyEvent{" +
                "agentCompanyBean=" + agentCompanyBean +
                '}';
    }
}
