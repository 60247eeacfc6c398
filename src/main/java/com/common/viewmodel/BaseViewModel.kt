/*
 * Shared abstract ViewModel parent with no members of its own.
 */
package com.common.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel()
