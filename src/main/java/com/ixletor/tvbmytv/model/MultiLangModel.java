/*
 * Serializable model carrying a single language string.
 */
package com.ixletor.tvbmytv.model;

import java.io.Serializable;

public  class MultiLangModel implements Serializable {

    public String language;
}
