/* Stand-in for the China Mobile billing SDK's native library: an empty shared library that CmgameApplication loads. */
