/*
 * Empty view model that LoginFragment obtains through viewModels(); it holds no state.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.login.presentation

import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel()
