/*
 * Records whether a workflow exception's last message destination was a queue or a topic.
 */
package com.torrerex.reform.exception;

public enum QueueOrTopic {QUEUE, TOPIC}
