package app.glue

// The action that e() posts to a scope.
class ScopeAction(@JvmField val kind: Int)
