package com.fenvoria.entity;

/**
 * What a channel's real-name check reports to the page. The test channel has no such check.
 */
public class RealNameVerifyInfo {
}
