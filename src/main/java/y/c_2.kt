package y

/** foundation's LazyItemScope under the R8 name a compiled item content names as its receiver (`y.c_2`). */
typealias c_2 = androidx.compose.foundation.lazy.LazyItemScope
