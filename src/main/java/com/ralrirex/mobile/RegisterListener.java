/*
 * Abstract class with no members, used as the argument type of tfzSetRegisterListener.
 */
package com.ralrirex.mobile;

public abstract class RegisterListener {
}
