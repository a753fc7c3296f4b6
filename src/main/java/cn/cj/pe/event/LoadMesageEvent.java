/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package cn.cj.pe.event;

public class LoadMesageEvent {
}
