// Stand-in for the Adobe Experience Platform SDK's callback.
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}
