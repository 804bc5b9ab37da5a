/*
 * Mutable holder for a reply's Author, set by the constructor or setter; the no-argument
 * constructor leaves it null.
 */
package com.alnetix.zhaoyang.model;

public class Reply {
    private Author author;

    public Reply(Author author) {
        this.author = author;
    }
    public Reply(){}

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

}
