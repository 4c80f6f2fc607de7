/*
 * Empty package-private class with no members, taken by CurlVertex's constructor.
 */
package com.talsanix.rtlcurl;

class CurlSpacer {
}
