package com.galdetor.mobile.am.personcenter.request;

/**
 * 我的审核信息(审核完成)
 *
 */
public class PersonAuthCompleteRequest {
}
