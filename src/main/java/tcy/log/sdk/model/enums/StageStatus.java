package tcy.log.sdk.model.enums;

/**
 * 阶段状态
 */
public enum StageStatus {
}
