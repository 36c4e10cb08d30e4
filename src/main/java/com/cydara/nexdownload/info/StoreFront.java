/*
 * Maps a store-front string key to one of three enum values.
 */
package com.cydara.nexdownload.info;

public enum StoreFront
{
    MYTV_SUPER,MYTV4_0, GOTV;
    private static final String _SUPER = "mytv_super";
    private static final String _4_0 = "mytv4_0";
    private static final String _GOTV = "gotv";
    /**
     * Matching is exact and case-sensitive. Null or any unknown string, such as "GOTV", gives
     * MYTV_SUPER.
     */
    public static StoreFront getStoreFront(String store){
        if(store == null){
            return MYTV_SUPER;
        }
        StoreFront storeFront = MYTV_SUPER;
        if(_SUPER.equals(store)) storeFront = MYTV_SUPER;
        else if(_4_0.equals(store)) storeFront = MYTV4_0;
        else if(_GOTV.equals(store)) storeFront = GOTV;

        return storeFront;
    }
}
