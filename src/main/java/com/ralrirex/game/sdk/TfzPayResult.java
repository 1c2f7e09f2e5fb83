/*
 * Empty result type. onPayResult therefore carries no fields, only the event.
 */
package com.ralrirex.game.sdk;

public class TfzPayResult {
}
