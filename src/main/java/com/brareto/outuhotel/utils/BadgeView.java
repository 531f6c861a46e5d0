package com.brareto.outuhotel.utils;

/**
 * Kept only as the type of unused fields in MyFrag, which marks unread notices with plain
 * TextViews instead.
 */
public class BadgeView {
}
