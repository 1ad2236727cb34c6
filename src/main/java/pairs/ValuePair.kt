package pairs

typealias ValuePair<A, B> = Pair<A, B>
