package com.galdetor.mobile.am.mallpoints.bean;

/**
 * Answer type of MallPointsRuleRequest (PO003). Nothing reads its content, so it declares no
 * fields.
 */
public class MallPointsRuleBean {
}
