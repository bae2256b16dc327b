/* Stand-in for the maker's native module libprotobuf.so, which CommSo loads: nothing of it is called from Java. */
