// Stand-in for the AMap search SDK (a map service, not rebuilt): answers only from its arguments.
package com.amap.api.services.core;

public class SuggestionCity {
}
