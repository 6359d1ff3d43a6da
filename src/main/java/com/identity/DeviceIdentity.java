package com.identity;

/** The device's ids and values: the same class as com.tentpn.DeviceInfo. */
public class DeviceIdentity extends com.tentpn.DeviceInfo {
}
