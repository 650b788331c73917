#version 150
// RGL helpers: the bound texture times uni_color.
in vec2 v_UV;
uniform sampler2D uni_texture0;
uniform vec4 uni_color;
out vec4 out_Color;
void main() { out_Color = texture(uni_texture0, v_UV) * uni_color; }
