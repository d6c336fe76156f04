package com.obveria.webdeveloperroadmap

/**
 * Slides the cards added to the list in from the left, the other way from SlidingAnimator.
 */
class SlidingAnimatorBack : SlidingAnimator(-1)
