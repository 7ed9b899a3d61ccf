/*
 * Final class with no declared members, so its instances hold no state.
 */
package com.welvanor.backend;

public final class EmptyHolder {}
