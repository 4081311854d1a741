/*
 * Callback that receives the ServiceProviderItemWrapper of a clicked entry.
 */
package com.belvavio.aroma.interfaces;

import com.belvavio.aroma.models.ServiceProviderItemWrapper;

public interface OnItemClickListener {
    void onItemClick(ServiceProviderItemWrapper item);
}
