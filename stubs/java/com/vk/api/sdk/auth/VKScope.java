// Stand-in for the VK SDK's VKScope (permissions asked at login).
package com.vk.api.sdk.auth;

/**
 * Only EMAIL, of the SDK's many scopes.
 */
public enum VKScope { EMAIL }
