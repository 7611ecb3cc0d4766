package com.ixsalio.interfaces;

import com.ixsalio.model.HandInfo;

/**
 * Receives the HandInfo object held by IxsaLioGesture, passed by reference.
 */
public interface HandInfoListener {
	public void onGesture(HandInfo hand_info);
}
