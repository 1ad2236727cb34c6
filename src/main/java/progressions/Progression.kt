package progressions

typealias Progression = IntProgression

// The closed range from start to end by step.
fun SteppedRange(start: Int, end: Int, step: Int): Progression = IntProgression.fromClosedRange(start, end, step)
