package service;

/**
 * Base of the application's components; it holds nothing of its own.
 */
public class BaseComponent {
}
