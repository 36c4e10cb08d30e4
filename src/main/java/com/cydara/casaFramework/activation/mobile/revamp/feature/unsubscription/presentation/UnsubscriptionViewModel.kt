/*
 * An empty ViewModel; the activity obtains it, but it holds no state.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.unsubscription.presentation

import androidx.lifecycle.ViewModel

class UnsubscriptionViewModel : ViewModel()
