package com.brareto.outuhotel.utils;

/**
 * Kept only as the type of unused fields in RegisterA2 and ChangePhoneNumA; nothing calls into it.
 */
public class VolleySingleton {
}
