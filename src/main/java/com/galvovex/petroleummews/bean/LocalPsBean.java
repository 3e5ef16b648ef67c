package com.galvovex.petroleummews.bean;

/**
 * Element type of the list GsonUtils.string2arrayList1 parses; no caller reads its members.
 */
public class LocalPsBean {
}
