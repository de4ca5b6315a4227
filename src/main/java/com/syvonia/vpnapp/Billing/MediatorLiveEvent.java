package com.syvonia.vpnapp.Billing;

import androidx.lifecycle.MediatorLiveData;

/**
 * LiveData that merges the billing events of several sources.
 */
public class MediatorLiveEvent<T> extends MediatorLiveData<T> {
}
