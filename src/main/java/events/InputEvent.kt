package events

/**
 * An input event delivered to an event target.
 */
class InputEvent
