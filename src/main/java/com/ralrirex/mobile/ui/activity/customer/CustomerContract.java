/*
 * Empty marker interface for the customer service screen; it has no members.
 */
package com.ralrirex.mobile.ui.activity.customer;

public interface CustomerContract {
}
