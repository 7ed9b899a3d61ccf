/* Stand-in for the native core welvanor_mobile (see README); filled in by the bindings' issue. */
int welvanor_mobile_stub_placeholder(void) { return 0; }
