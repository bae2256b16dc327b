/* Stand-in for the maker's native module libgnustl_shared.so, which CommSo loads: nothing of it is called from Java. */
