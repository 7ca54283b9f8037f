/*
 * Defines eight constants whose declaration order gives their ordinal values.
 */
package isy.hina.tower.mld;

public enum SOUNDSENUM{
    PRESS,
    CANCEL,
    START,
    COOK,
    FAIL,
    EAT,
    HINA,
    GET
}
