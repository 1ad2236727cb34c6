package converters

// The converter that the breadcrumbs queue keeps: kind 26 with the scope observer as target.
class IndexedConverter(@JvmField val kind: Int, @JvmField val target: Any?)
