/* Stand-in for the maker's native module libmc5.so, which CommSo loads: nothing of it is called from Java. */
