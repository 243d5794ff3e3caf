// Runs the pages' own scripts in jsdom, with a stand-in for the native bridge that records each call.
const { test } = require("node:test");
const assert = require("node:assert");
const fs = require("node:fs");
const path = require("node:path");
const { JSDOM } = require("jsdom");

function load(page) {
  const calls = [];
  const html = fs.readFileSync(path.join(__dirname, "../../main/assets", page), "utf8");
  const { window } = new JSDOM(html, {
    runScripts: "dangerously",
    beforeParse(window) {
      window.Android = {};
      for (const name of ["call", "call2", "call3", "call4"]) {
        window.Android[name] = (...args) => calls.push([name, ...args]);
      }
    },
  });
  return { window, calls, $: (id) => window.document.getElementById(id) };
}

function type(page, id, value) {
  page.$(id).value = value;
  page.$(id).dispatchEvent(new page.window.Event("input"));
}

test("a price, discount and tax give the result, sent on to the bridge and the history", () => {
  const page = load("index.html");
  assert.deepStrictEqual(page.calls.splice(0), [["call", "i", 0], ["call", "al", 0]]);
  page.window.js_init({ tax: ["0", "5", "10", "15", "20"], ta: 0, dr: 95, da: 0, num: "0", hd: "", bg: "-1" });
  const result = () => ["final", "saving", "with-tax"].map((id) => page.$(id).textContent);
  type(page, "price", "abc");
  assert.deepStrictEqual(result(), ["", "", ""]);
  type(page, "price", "200");
  type(page, "discount", "25");
  page.window.document.querySelectorAll("#taxes button")[2].click();
  assert.deepStrictEqual(result(), ["150.00", "50.00", "165.00"]);
  page.$("save").click();
  assert.deepStrictEqual(page.calls, [
    ["call3", "num", "abc"], ["call3", "num", "200"], ["call2", "da", 25], ["call2", "ta", 2],
    ["call3", "hd", "200.00 - 25% = 150.00 (save 50.00, +10% tax = 165.00)"],
  ]);
});

test("the settings dialog and history report opening and close on js_back", () => {
  const page = load("index.html");
  page.calls.length = 0;
  page.$("open-settings").click();
  page.window.js_back();
  page.$("open-history").click();
  page.window.js_back();
  page.window.js_back();
  assert.deepStrictEqual(page.calls, [
    ["call2", "do", 0], ["call2", "dc", 0], ["call2", "po", 0], ["call", "as", 0], ["call2", "pc", 0],
  ]);
});

test("the menu opens, sends its link and closes; js_back_menu closes it", () => {
  const page = load("menu.html");
  page.$("menu").click();
  page.window.document.querySelector("[data-call=sh]").click();
  page.$("menu").click();
  page.window.js_back_menu();
  page.window.js_back_menu();
  assert.deepStrictEqual(page.calls, [
    ["call2", "mo", 0], ["call2", "mc", 0], ["call", "sh", 0], ["call2", "mo", 0], ["call2", "mc", 0],
  ]);
});
