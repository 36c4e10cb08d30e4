package com.cydara.media.enums;

/**
 * Which in-stream ad source IMAManager prefers when both GAM and MAI answer.
 */
public enum AdSourceHybridPriority {
    AdSourceHybridPriorityGAM,
    AdSourceHybridPriorityMAI
}
